/*
 * A single-method contract for handling an Android Message.
 */
package com.dalridex.starwarsringtone;

import android.os.Message;

public interface IStaticHandler {
    void handleMessage(Message msg);
}
