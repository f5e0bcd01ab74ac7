package com.jalmevia.master.models;

/**
 * The tickets module: a module whose extra fields configure the ticketing SDK.
 */
public class SFTicketmasterModule extends SFModule {

}
