// Stand-in for the seedling SDK's card update options (pantanal SDK core); the tree reads none.
package com.oplus.pantanal.seedling.update;

public class SeedlingCardOptions {
}
