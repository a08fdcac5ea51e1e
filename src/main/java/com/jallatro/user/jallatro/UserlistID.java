package com.jallatro.user.jallatro;

// Stocktransfer's user picker: Userlist whose rows, when tapped, return the user's ID (see Userlist_Adapter)
public class UserlistID extends Userlist {
}
