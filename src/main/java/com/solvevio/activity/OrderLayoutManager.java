/*
 * Linear layout manager that turns off vertical scrolling, so the order list never scrolls on its
 * own.
 */
package com.solvevio.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class OrderLayoutManager extends LinearLayoutManager
{
    OrderLayoutManager(MyAritaumActivity activity, Context context) { super(context); }

    @Override
    public boolean canScrollVertically() { return false; }
}
