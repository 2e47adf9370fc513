// Stand-in for Material's obfuscated chip interface h (no member of it is called here).
package com.google.android.material.chip;

public interface h {
}
