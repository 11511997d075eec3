// Stand-in for the seedling SDK's card observer type (pantanal SDK core); the tree calls none.
package com.oplus.pantanal.seedling.observer;

public interface ISeedlingCardObserver {
}
