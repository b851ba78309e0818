package app.listener;

/**
 * @Desc 变更监听
 */
public interface ChangeListener {
    /**
     * Called after the observed state changes. It carries no detail of what changed.
     */
    void onChanged();
}
