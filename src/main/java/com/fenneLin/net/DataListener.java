package com.fenneLin.net;

import com.fenneLin.listener.OnNewDataListener;

/**
 * Adds nothing to OnNewDataListener; it gives the same callback a name in this package.
 */
public interface DataListener extends OnNewDataListener {
}
