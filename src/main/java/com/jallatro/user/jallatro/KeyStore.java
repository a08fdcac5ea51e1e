/*
 * String constants; login_id names the stored login value each screen here reads.
 */
package com.jallatro.user.jallatro;

public class KeyStore {

	public static final String Pref_Name = "Pref_Key";

    // key
	public static String login_id = "login_id";

}
