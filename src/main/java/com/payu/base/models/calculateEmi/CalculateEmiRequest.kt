/*
 * Declares a type with no fields, methods or constructor parameters.
 */
package com.payu.base.models.calculateEmi

class CalculateEmiRequest
