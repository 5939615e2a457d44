// Stand-in for the Criteo SDK's banner size (com.criteo.publisher.model.AdSize).
package com.criteo.publisher.model;

public class AdSize {

    public AdSize(int width, int height) {
    }
}
