/*
 * Chooses the SpacedLayout strategy by template id: 1 gives the margin listener, and any other id,
 * unknown ones included, gives the padding listener.
 */
package com.privovio.v4.widget;

class SpacedLayoutListenerFactory {
    final SpacedLayout owner;

    SpacedLayoutListenerFactory(SpacedLayout owner) {
        this.owner = owner;
    }

    public SpacedLayoutListener createListener(int templateId) {
        switch (templateId) {
            case 1:
                return new SpacedLayoutMarginListener(owner);
            default:
                return new SpacedLayoutPaddingListener(owner);
        }
    }
}
