package kr.co.sysavan.pinkfongid.membership.data.param;

/**
 * Base of the parameters handed to the membership helper and the store clients. Each one is made
 * by its Builder, whose setters chain and whose build() gives the parameters.
 */
public abstract class Params {

    public abstract static class Builder<B extends Builder<B>> {
    }
}
