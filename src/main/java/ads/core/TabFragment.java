package ads.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A fragment for one placement (argument ARG_PID). It is shown while resumed; setTabVisible hears of
 * each change.
 */
public abstract class TabFragment extends Fragment {
    public static final String ARG_PID = "pid";

    public Context appContext;
    public int pid;
    public boolean isVisibleTab;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        appContext = getActivity().getApplicationContext();
        pid = getArguments().getInt(ARG_PID);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTabVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setTabVisible(false);
    }

    public void setTabVisible(boolean visible) {
        isVisibleTab = visible;
    }
}
