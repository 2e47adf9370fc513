// Stand-in for emoji2's MetadataRepoLoaderCallback (obfuscated into this name).
package _COROUTINE;

public interface a {
    /** onLoaded */
    void u(androidx.work.impl.model.i metadataRepo);

    /** onFailed */
    void t(Throwable throwable);
}
