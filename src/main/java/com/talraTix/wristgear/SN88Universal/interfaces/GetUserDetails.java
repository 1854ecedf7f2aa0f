/*
 * Single-method callback that hands a UserDetails database model to its implementer.
 */
package com.talraTix.wristgear.SN88Universal.interfaces;

import com.talraTix.wristgear.model.db.UserDetails;

public interface GetUserDetails {
    void onUserDetails(UserDetails userDetails);
}
