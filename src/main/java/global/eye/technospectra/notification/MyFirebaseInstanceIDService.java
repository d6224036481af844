/*
 * Declares only a log tag constant and a PrefManager field, with no methods.
 */
package global.eye.technospectra.notification;

import global.eye.technospectra.utils.PrefManager;

public class MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseIDService";
    PrefManager prefManager;
}
