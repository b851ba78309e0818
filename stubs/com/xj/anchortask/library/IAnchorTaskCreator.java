// Stand-in for the AnchorTask library (com.xj.anchortask): builds the task for a name given to the builder.
package com.xj.anchortask.library;

public interface IAnchorTaskCreator {
    AnchorTask createTask(String taskName);
}
