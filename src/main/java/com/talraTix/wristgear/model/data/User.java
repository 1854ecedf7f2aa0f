/*
 * Holds a single package-private int Id, starting at 0.
 */
package com.talraTix.wristgear.model.data;

public class User {
    int Id=0;
}
