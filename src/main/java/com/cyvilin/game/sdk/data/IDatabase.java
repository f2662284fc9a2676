/*
 * Minimal generic store contract: insert one model, getting a long back, or list every stored
 * model.
 */
package com.cyvilin.game.sdk.data;

import java.util.List;

public interface IDatabase<M> {
    long insert(M model);

    List<M> findAll();
}
