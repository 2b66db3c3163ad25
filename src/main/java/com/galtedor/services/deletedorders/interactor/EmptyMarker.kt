/*
 * A parameter type that carries no data, used by DeletedOrdersCleaner.execute.
 */
package com.galtedor.services.deletedorders.interactor

class EmptyMarker
