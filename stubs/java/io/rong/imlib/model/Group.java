// Stand-in for RongCloud IMLib's Group (a replacement, not the real SDK): the app only returns null for it.
package io.rong.imlib.model;

public class Group {
}
