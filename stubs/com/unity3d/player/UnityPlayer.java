// Stand-in for Unity's UnityPlayer: UnitySendMessage records each message instead of delivering it to a game object.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Each message sent, as {gameObject, method, message}, in order. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
