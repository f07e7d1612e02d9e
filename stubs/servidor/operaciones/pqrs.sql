-- Operations of the stand-in for the university's web services (stubs/servidor), module pqrs:
-- the movilpqrs app (requesters, requests, their files and answers, the satisfaction survey).
-- getSistema, getAplicativo, ultimaVersion, horaServidor, getModulosActivos, isConectadoEstudianteWeb
-- and consularEstudianteUis are the ones of generales.sql. Format: README.md.

-- @getParametros idParaemtro
SELECT idParametro, textoParametro FROM parametroPqrs WHERE idParametro = :idParaemtro;

-- @consultarSolicitantes
SELECT idTipoSolicitante, nombreTipoSolicitante FROM tipoSolicitante ORDER BY idTipoSolicitante;

-- @tiposDocumento
SELECT codigo, descripcion, abreviatura FROM tipoDocumentoPqrs ORDER BY codigo;

-- @consultarPaises
SELECT codigo, nombre FROM pais ORDER BY nombre;

-- @consultarDepartamentos codigo
SELECT codigo, nombre FROM departamento WHERE pais = :codigo ORDER BY nombre;

-- @consultarMunicipios codigo
SELECT codigo, nombre FROM municipio WHERE departamento = :codigo ORDER BY nombre;

-- @validarUsuario login password
SELECT COUNT(*) > 0 AS "return" FROM funcionarioPqrs WHERE login = :login AND password = :password;

-- @getUsuario login
SELECT f.documento AS "gnrPersonaId.documentoIdentificacion", f.tipoDocumento AS "gnrPersonaId.tipoDocumento.codigo",
    f.primerNombre, f.segundoNombre, f.primerApellido, f.segundoApellido, f.telefonoResidencia, f.direccionResidencia,
    m.codigo AS "municipioResidencia.codigo", m.nombre AS "municipioResidencia.nombre",
    f.direccionElectronica, f.barrioResidencia
FROM funcionarioPqrs f LEFT JOIN municipio m ON m.codigo = f.codigoMunicipio WHERE f.login = :login;

-- @personalPlanta documento
SELECT COUNT(*) > 0 AS "return" FROM funcionarioPqrs WHERE documento = :documento;

-- @getUsuarioCapruis codigo tipoDoc documento
SELECT c.primerNombre, c.segundoNombre, c.primerApellido, c.segundoApellido, c.telefono, c.celular,
    c.direccionCorrespondencia, m.codigo AS "municipioCorrespondencia.codigo", m.nombre AS "municipioCorrespondencia.nombre",
    c.emailPersonal, c.numeroDocumento, c.barrioCorrespondencia,
    FORMATDATETIME(c.fechaNacimiento, 'yyyy-MM-dd''T''HH:mm:ss') AS fechaNacimiento
FROM capruis c LEFT JOIN municipio m ON m.codigo = c.codigoMunicipio
WHERE UPPER(c.codigo) = :codigo AND c.tipoDoc = :tipoDoc AND c.numeroDocumento = :documento;

-- @getSolicitante documento tipoSolicitante
SELECT idSolicitante, primerNombre, segundoNombre, primerApellido, segundoApellido, telefonoFijo, celular,
    direccionCorrespondencia, municipioCorrespondencia, barrio, correoElectronico, tipoDocumento
FROM solicitante WHERE idSolicitante = :documento AND tipoSolicitante = :tipoSolicitante;

-- @getCantidadTipoSolicitante idTipoSolicitante
SELECT COUNT(*) AS "return" FROM solicitante WHERE tipoSolicitante = :idTipoSolicitante;

-- @consultarTiposSolicitud
SELECT idTipoSolicitud, nombreTipoSolicitud FROM tipoSolicitud ORDER BY idTipoSolicitud;

-- @consultarMotivosSolicitud idTipo
SELECT idMotivoSolicitud, nombreMotivoSolicitud, indicador FROM motivoSolicitud
WHERE idTipoSolicitud = :idTipo ORDER BY idMotivoSolicitud;

-- @consultarMotivosSolicitudSolicitante idSolicitante
SELECT idMotivoSolicitud AS "visualizacionMotivoId.idMotivoSolicitud",
    idTipoSolicitante AS "visualizacionMotivoId.idTipoSolicitante"
FROM visualizacionMotivo WHERE idTipoSolicitante = :idSolicitante ORDER BY idMotivoSolicitud;

-- @guardarSolicitudPQRS documento tipoDoc tipoSolicitante pNombre sNombre pApellido sApellido celular fijo direccion pais departamento municipio barrio correo tipoSol motivoSol descripcion otroMotivo archivo.nombreArchivo archivo.extension archivo.descripcionA archivo.largo archivo.datos
-- El solicitante queda con los datos enviados; la solicitud entra radicada; el adjunto, si trae datos
MERGE INTO solicitante(idSolicitante, tipoSolicitante, tipoDocumento, primerNombre, segundoNombre, primerApellido,
    segundoApellido, telefonoFijo, celular, direccionCorrespondencia, pais, departamento, municipioCorrespondencia, barrio,
    correoElectronico) KEY(idSolicitante, tipoSolicitante)
VALUES (:documento, :tipoSolicitante, :tipoDoc, :pNombre, :sNombre, :pApellido, :sApellido, :fijo, :celular, :direccion,
    :pais, :departamento, :municipio, :barrio, :correo);
INSERT INTO solicitudPqrs(idSolicitante, tipoSolicitante, idTipoSolicitud, idMotivoSolicitud, descripcion, otroMotivo, idEstado,
    fechaRegistro)
VALUES (:documento, :tipoSolicitante, :tipoSol, :motivoSol, :descripcion, NULLIF(:otroMotivo, ''), 1, AHORA());
INSERT INTO archivoSolicitud(idSolicitud, origen, nombreArchivo, extension, descripcion, largo, datos)
SELECT idSolicitud, 'S', :archivo.nombreArchivo, :archivo.extension, :archivo.descripcionA,
    CAST(:archivo.largo AS INT), :archivo.datos
FROM solicitudPqrs WHERE idSolicitud = (SELECT MAX(idSolicitud) FROM solicitudPqrs)
    AND CAST(:archivo.largo AS INT) > 0 AND :archivo.datos IS NOT NULL;
SELECT MAX(idSolicitud) AS "return" FROM solicitudPqrs;

-- @getEnviarEmail correosDestinatarios idSolicitud idTipoSolicitante primerNombre segundoNombre primerApellido segundoApellido identificacion descripcion
-- Aviso al solicitante de la solicitud registrada (FALSE si el numero no existe)
SELECT COALESCE((SELECT ENVIAR_CORREO(:correosDestinatarios, 'Solicitud PQRS No. ' || :idSolicitud,
        'Senor(a) ' || CONCAT_WS(' ', :primerNombre, :segundoNombre, :primerApellido, :segundoApellido)
        || ', identificacion ' || :identificacion || ': su solicitud fue registrada con el numero ' || :idSolicitud
        || '.' || CHAR(10) || 'Descripcion: ' || :descripcion)
    FROM solicitudPqrs WHERE CAST(idSolicitud AS VARCHAR) = :idSolicitud), FALSE) AS "return";

-- @consultarSolicitudesSolicitante documento idSolicitud
-- Las solicitudes del documento; con idSolicitud no vacio, solo esa
SELECT s.idSolicitud, p.idSolicitante AS "solicitante.idSolicitante", p.primerNombre AS "solicitante.primerNombre",
    p.segundoNombre AS "solicitante.segundoNombre", p.primerApellido AS "solicitante.primerApellido",
    p.segundoApellido AS "solicitante.segundoApellido", p.correoElectronico AS "solicitante.correoElectronico",
    t.nombreTipoSolicitud AS "tipoSolicitud.nombreTipoSolicitud",
    m.nombreMotivoSolicitud AS "tipoMotivoSolicitud.nombreMotivoSolicitud", s.descripcion,
    es.idEstado AS "estado.idEstado", es.nombreEstado AS "estado.nombreEstado", es.descripcion AS "estado.descripcion",
    FORMATDATETIME(s.fechaRespuesta, 'yyyy-MM-dd''T''HH:mm:ss') AS "solicitudesUaa.fechaRespuesta",
    FORMATDATETIME(s.fechaRespuesta, 'yyyy-MM-dd''T''HH:mm:ss') AS "solicitudesUaa.horaRespuesta",
    s.respuesta AS "solicitudesUaa.respuesta", e.idEncuesta AS "encuesta.idEncuesta", e.estado AS "encuesta.estado"
FROM solicitudPqrs s JOIN solicitante p ON p.idSolicitante = s.idSolicitante AND p.tipoSolicitante = s.tipoSolicitante
JOIN tipoSolicitud t ON t.idTipoSolicitud = s.idTipoSolicitud
JOIN motivoSolicitud m ON m.idMotivoSolicitud = s.idMotivoSolicitud
JOIN estadoSolicitud es ON es.idEstado = s.idEstado
LEFT JOIN encuestaPqrs e ON e.idSolicitud = s.idSolicitud
WHERE s.idSolicitante = :documento
    AND (COALESCE(:idSolicitud, '') = '' OR CAST(s.idSolicitud AS VARCHAR) = :idSolicitud)
ORDER BY s.idSolicitud;

-- @archivosRespuestaSolicitud idSolicitud
SELECT datos, descripcion, extension, largo, nombreArchivo FROM archivoSolicitud
WHERE idSolicitud = :idSolicitud AND origen = 'R' ORDER BY idArchivo;

-- @prepararEncuesta idSolicitud
-- Abre la encuesta pendiente de una solicitud respondida; responde su numero (0 si no hay que hacer)
INSERT INTO encuestaPqrs(idSolicitud, estado)
SELECT idSolicitud, TRUE FROM solicitudPqrs s
WHERE s.idSolicitud = :idSolicitud AND s.idEstado = 4 AND NOT EXISTS (SELECT 1 FROM encuestaPqrs e WHERE e.idSolicitud = s.idSolicitud);
SELECT COALESCE(MAX(idEncuesta), 0) AS "return" FROM encuestaPqrs WHERE idSolicitud = :idSolicitud AND estado;

-- @consultarAplicacionCriterios idEncuesta
-- Criterios de una encuesta pendiente, cada uno con sus valores posibles (desde la tercera propiedad)
SELECT c.idCriterio AS "aplicacionCriterioId.idCriterio", c.nombreCriterio AS "nombreCritrio",
    (SELECT LISTAGG('<valor><codigoValor>' || v.codigoValor || '</codigoValor><nombreValor>' || v.nombreValor
        || '</nombreValor><descripcion>' || v.descripcion || '</descripcion></valor>', '') WITHIN GROUP (ORDER BY v.codigoValor)
     FROM valorCriterio v WHERE v.idCriterio = c.idCriterio) AS "valores:xml"
FROM criterioEncuesta c
WHERE EXISTS (SELECT 1 FROM encuestaPqrs e WHERE e.idEncuesta = :idEncuesta AND e.estado)
ORDER BY c.idCriterio;

-- @guardarEncuesta idEncuesta observaciones criterios
-- criterios: "idCriterio;valor-" por cada criterio; la encuesta queda respondida
INSERT INTO respuestaEncuesta(idEncuesta, idCriterio, valorSeleccionado)
SELECT e.idEncuesta, CAST(SUBSTRING(r.par, 1, LOCATE(';', r.par) - 1) AS INT), CAST(SUBSTRING(r.par, LOCATE(';', r.par) + 1) AS INT)
FROM encuestaPqrs e, (SELECT REGEXP_SUBSTR(:criterios, '[^-]+', 1, CAST(X AS INT)) AS par FROM SYSTEM_RANGE(1, 50)) r
WHERE e.idEncuesta = :idEncuesta AND e.estado AND r.par IS NOT NULL;
UPDATE encuestaPqrs SET estado = FALSE, observaciones = NULLIF(:observaciones, '') WHERE idEncuesta = :idEncuesta AND estado;
SELECT COUNT(*) > 0 AS "return" FROM respuestaEncuesta WHERE idEncuesta = :idEncuesta;

-- @getEncuesta idSolicitud
-- La encuesta respondida: cada criterio (aplicacion) con su valor elegido y los posibles; luego las observaciones
SELECT (SELECT LISTAGG('<aplicacion><aplicacionCriterioId><idCriterio>' || r.idCriterio || '</idCriterio></aplicacionCriterioId>'
        || '<nombreCritrio>' || c.nombreCriterio || '</nombreCritrio><valorSeleccionado>' || r.valorSeleccionado
        || '</valorSeleccionado>'
        || (SELECT LISTAGG('<valor><codigoValor>' || v.codigoValor || '</codigoValor><nombreValor>' || v.nombreValor
            || '</nombreValor><descripcion>' || v.descripcion || '</descripcion></valor>', '') WITHIN GROUP (ORDER BY v.codigoValor)
            FROM valorCriterio v WHERE v.idCriterio = r.idCriterio)
        || '</aplicacion>', '') WITHIN GROUP (ORDER BY r.idCriterio)
     FROM respuestaEncuesta r JOIN criterioEncuesta c ON c.idCriterio = r.idCriterio WHERE r.idEncuesta = e.idEncuesta)
    AS "aplicacion:xml", e.observaciones
FROM encuestaPqrs e WHERE e.idSolicitud = :idSolicitud AND NOT e.estado;
