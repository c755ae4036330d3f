/*
 * Holds the developer store page address as a public static string.
 */
package app.contacts.recovery;

public class Links {

	public static String developerPageUrl="https://play.google.com/store/apps/developer?id=Example+Developer";

	
	public Links(){
		
	}
	
}
