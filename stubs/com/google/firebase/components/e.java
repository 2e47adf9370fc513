// Stand-in for Firebase's ComponentFactory.
package com.google.firebase.components;

public interface e {
    Object a(com.google.android.datatransport.runtime.scheduling.b container);
}
