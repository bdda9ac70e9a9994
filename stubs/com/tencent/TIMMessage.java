package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): a message made of elements.
 */
public class TIMMessage {
    final List<TIMCustomElem> elements = new ArrayList<>();

    /** 0 when the element is taken. */
    public int addElement(TIMCustomElem elem) {
        elements.add(elem);
        return 0;
    }
}
