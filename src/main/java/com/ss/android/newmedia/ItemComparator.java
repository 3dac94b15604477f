/*
 * Orders AlertData items by ascending priority so that sorting with it puts the lowest priority
 * first; equal priorities compare as 0.
 */
package com.ss.android.newmedia;

import com.ss.android.newmedia.data.AlertData;

import java.util.Comparator;

class ItemComparator implements Comparator
{

    ItemComparator(AlertManager alertmanager)
    {
        this.owner = alertmanager;
    }

    public int compare(Object lhs, Object rhs)
    {
        return compareItems((AlertData)lhs, (AlertData)rhs);
    }

    public int compareItems(AlertData alertdata, AlertData alertdata1)
    {
        int i = alertdata.getPriority();
        int j = alertdata1.getPriority();
        if(i == j)
            return 0;
        // For example, priority 5 against 2 gives 1, and 2 against 5 gives -1.
        return i >= j ? 1 : -1;
    }

    final AlertManager owner;
}
