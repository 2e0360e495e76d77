// Plain stand-in for the Nokia In-App Payment API's product data; compile and test class paths only.
package com.nokia.payment;

public class ProductData {
}
