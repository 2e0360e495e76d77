// Plain stand-in for JSR-211 (Content Handler API) javax.microedition.content.RequestListener, the class the
// game probes for before it starts in-app payment; compile and test class paths only.
package javax.microedition.content;

public interface RequestListener {
}
