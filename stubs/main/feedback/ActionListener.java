// Stand-in for the feedback SDK's action callback interface.
package feedback;

public interface ActionListener {
    void onAction();
}
