/*
 * Wraps a ChatScrollFragment as a CallFragment.Listener and declares nothing beyond its
 * constructor.
 */
package app.chat.ui2;

import h.a.a.m.call.CallFragment;

public final  class OwnerHolder implements CallFragment.Listener {
    public final ChatScrollFragment owner;

    public OwnerHolder(ChatScrollFragment owner) {
        this.owner = owner;
    }


}
