// Stand-in for RongCloud IMKit's UIConversation (a replacement, not the real SDK): only named in the app's
// unused conversation-list handlers.
package io.rong.imkit.model;

public class UIConversation {
}
