package de.pellatec.truth.components.room;

import b2.m;

/**
 * Abstract base; GtDatabase_Impl is the concrete subclass that supplies the helper and the DAO.
 */
public abstract class GtDatabase extends m {

}
