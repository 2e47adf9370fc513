package javax.inject;

// Stand-in for javax.inject's Provider.
public interface a {
    Object get();
}
