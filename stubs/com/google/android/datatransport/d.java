// Stand-in for datatransport's Priority.
package com.google.android.datatransport;

public enum d {
    DEFAULT, VERY_LOW, HIGHEST
}
