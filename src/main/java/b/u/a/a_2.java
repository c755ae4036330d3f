/*
 * Abstract adapter base in which subclasses supply the item count and create, match and destroy
 * items in a container. The other hooks default to doing nothing or to returning null, 1.0 or -1.
 * l() reports a change under the object's lock to the one observer set by a(DataSetObserver), then
 * to every observer registered with b.
 */
package b.u.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    /**
     * Single observer, set and read under the lock on this.
     */
    public DataSetObserver c;
    public final DataSetObservable b = new DataSetObservable();

    public abstract int i();
    public abstract Object a(ViewGroup container, int position);
    public abstract boolean a(View view, Object object);
    public abstract void a(ViewGroup container, int position, Object object);

    public void a(ViewGroup container) {}

    public void b(ViewGroup container) {}

    public void b(ViewGroup container, int position, Object object) {}

    public Parcelable m() {
        return null;
    }

    public void a(Parcelable state, ClassLoader loader) {}

    public CharSequence a(int position) {
        return null;
    }

    public float k() {
        return 1.f;
    }

    public int j() {
        return -1;
    }

    // Notifies the registered observer first, then all observers of the observable
    public void l() {
        synchronized (this) {
            if (c != null) {
                c.onChanged();
            }
        }
        b.notifyChanged();
    }

    public void a(DataSetObserver observer) {
        synchronized (this) {
            this.c = observer;
        }
    }
}
