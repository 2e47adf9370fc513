package krrvc;

// Stand-in for a PhonePe SDK class.
public class e {
}
