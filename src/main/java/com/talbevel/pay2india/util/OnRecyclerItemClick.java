package com.talbevel.pay2india.util;

/** Told of a tap on a list row: its position and the kind of tap. */
public interface OnRecyclerItemClick {
    void onClick(int position, int type);
}
