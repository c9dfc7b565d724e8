/* Stand-in for the Torneno platform: a service failed. */
package com.torneno.services.exceptions;

public class ServiceException extends Exception {
}
