package com.zenrinor.weather.view.model;

import java.util.List;

/**
 * A list item that owns a list of child items.
 */
public interface ParentListItem {
    /**
     * The element type of the children is left open to each implementation.
     */
    List<?> getChildItemList();

    /**
     * Whether this item starts with its children shown.
     */
    boolean isInitiallyExpanded();
}
