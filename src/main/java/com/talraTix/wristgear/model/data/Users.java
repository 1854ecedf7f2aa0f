/*
 * Holds a package-private list of User, null until assigned.
 */
package com.talraTix.wristgear.model.data;

import java.util.List;

public class Users {

    List<User> users=null;
}
