package unnamed;

/**
 * Told when a connection is refused for security reasons.
 */
interface SecurityListener {

    /**
     * Takes no arguments, so no details of the refusal are passed.
     */
    void notifySecurityError();
}
