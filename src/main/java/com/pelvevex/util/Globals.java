/*
 * Holds one process-wide NewMainModel that any code can read or replace.
 */
package com.pelvevex.util;

import com.pelvevex.model.NewMainModel;

public class Globals {
    public static NewMainModel mDetailItem;
}
