/*
 * One user row: id, name, mobile and balance as package-private strings.
 */
package com.jallatro.user.jallatro;

public class Userlist_Model {
    String id, name, mobile, balance;
}
