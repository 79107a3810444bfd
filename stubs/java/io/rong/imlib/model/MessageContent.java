// Stand-in for RongCloud IMLib's MessageContent (a replacement, not the real SDK): the body of a message.
package io.rong.imlib.model;

public abstract class MessageContent {
}
