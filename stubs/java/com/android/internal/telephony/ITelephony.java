// Stand-in for the platform's hidden telephony interface com.android.internal.telephony.ITelephony, as the app reaches
// it by reflection to end a call on older Android versions. Only the member the app calls: endCall().
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {

    boolean endCall() throws RemoteException;
}
