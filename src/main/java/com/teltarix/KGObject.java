package com.teltarix;

import java.util.LinkedHashMap;

/**
 * Key/value object of the SDK; being a map, it reaches the game through the broker as a JSON
 * object.
 */
public class KGObject extends LinkedHashMap<String, Object> {
    /**
     * Fixed, so the serialized form stays readable when the class changes.
     */
    private static final long serialVersionUID = 1L;
}
