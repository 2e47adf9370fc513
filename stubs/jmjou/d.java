// Stand-in for the PhonePe SDK's internal context object (used here as a type only).
package jmjou;

public class d {
}
