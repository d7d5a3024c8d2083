/* Stand-in for the Facebook Login SDK (see README). */
package com.facebook;

public class GraphResponse {
}
