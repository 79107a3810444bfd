// Stand-in for RongCloud's LocationMessage (a replacement, not the real SDK): the app only tests for this type.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
}
