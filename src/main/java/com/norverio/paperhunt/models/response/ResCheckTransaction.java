/*
 * An empty type with no fields or methods, so an instance carries no data.
 */
package com.norverio.paperhunt.models.response;

public class ResCheckTransaction {
}
