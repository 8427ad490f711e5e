package callback;

/**
 * What the text panel and its font list hold as the text callback: the text panel itself, or the
 * editor's callback object.
 */
public interface TextEditorCallback {
}
