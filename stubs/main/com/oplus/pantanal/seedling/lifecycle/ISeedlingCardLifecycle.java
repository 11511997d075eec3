// Stand-in for the seedling SDK's card lifecycle callback type (pantanal SDK core); the tree calls none.
package com.oplus.pantanal.seedling.lifecycle;

public interface ISeedlingCardLifecycle {
}
