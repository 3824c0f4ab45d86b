package com.raltarel.mine.redpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's red points as a tree: "mine" (the tab) holds "score", "bind_account" and "about", and
 * "about" holds "appUpdate". A change is passed up to the parents, and each point's listener hears
 * when its own visibility changes.
 */
public class RedPointHandlerImpl implements RedPointHandler {
    private static final Map<String, RedPointHandlerImpl> HANDLERS = new HashMap<>();

    static {
        // Parents are built before children, since the constructor adds each point to its parent's
        // list.
        RedPointHandlerImpl mine = new RedPointHandlerImpl("mine", null);
        new RedPointHandlerImpl("score", mine);
        new RedPointHandlerImpl("bind_account", mine);
        new RedPointHandlerImpl("appUpdate", new RedPointHandlerImpl("about", mine));
    }

    private final RedPointHandlerImpl parent;
    private final List<RedPointHandlerImpl> children = new ArrayList<>();
    private boolean set;
    private boolean shown;
    private RedPointListener listener;

    private RedPointHandlerImpl(String name, RedPointHandlerImpl parent) {
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
        // Names are map keys, so a second point with the same name would replace the first.
        HANDLERS.put(name, this);
    }

    /** The point of that name, or null for an unknown name. */
    public static RedPointHandler getHandler(String name) {
        // Only the five names built in the static block exist here.
        return HANDLERS.get(name);
    }

    @Override
    public void show() {
        set = true;
        refresh();
    }

    @Override
    public void hide() {
        set = false;
        refresh();
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void setListener(RedPointListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener() {
        listener = null;
    }

    private void refresh() {
        // Shown when set itself or when any direct child is shown. Each child's shown flag already
        // covers its own subtree.
        boolean now = set;
        for (RedPointHandlerImpl child : children) {
            now |= child.shown;
        }
        // The listener hears only a real change, not a repeated show or hide.
        if (now != shown) {
            shown = now;
            if (listener != null) {
                if (now) {
                    listener.onShown();
                } else {
                    listener.onHidden();
                }
            }
        }
        // Always passes up, even when nothing changed, so every ancestor re-evaluates.
        if (parent != null) {
            parent.refresh();
        }
    }
}
